package com.cymevel.vcobol.compiler;

/**
 * A numeric value in generated code: its Java text, the kind of value it is and how many digits
 * it holds. The operations give new values; registerize keeps one in a local variable.
 */
public interface WHNumber {

    /** The value as another kind, keeping its accuracy. */
    WHNumber cast(ArgumentType type);

    /** The value as another kind with the scale of accuracy, decimals beyond it cut. */
    WHNumber convert(ArgumentType type, Accuracy accuracy);

    /** The value at the scale of accuracy: rounded half away from zero when roundUp, else cut. */
    WHNumber round(Accuracy accuracy, boolean roundUp);

    /** The value with only the integer digits accuracy holds, the higher ones cut. */
    WHNumber truncate(Accuracy accuracy);

    WHNumber registerize();

    WHNumber abs();

    /** The smaller of this and other. */
    WHNumber min(WHNumber other);

    WHBoolean greaterThan(WHNumber other);

    WHBoolean equalTo(WHNumber other);

    /** The relation given by a Java operator (==, !=, <, <=, >, >=) to other. */
    WHBoolean compare(String operator, WHNumber other);

    String getAsString();

    ArgumentType getArgumentType();

    Accuracy getAccuracy();
}
