package com.veltera.rts;

/** The XML attributes an item carries for XML GENERATE and PARSE. */
public interface IXMLAttributes {
}
