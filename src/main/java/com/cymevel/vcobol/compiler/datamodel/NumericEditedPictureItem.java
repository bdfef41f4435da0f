package com.cymevel.vcobol.compiler.datamodel;

import com.veltera.compiler.VariableDeclaration;
import com.cymevel.vcobol.compiler.Accuracy;

/**
 * Model node representing a COBOL numeric data item.
 * 
 */
public class NumericEditedPictureItem extends PictureItem {

	private String formatString;
	private int decimalPointPosition;
	private int ndigits;
	private int ndecimals;
	private Accuracy accuracy;

	protected NumericEditedPictureItem(GroupItem parent, ChunkDescriptor cd, VariableDeclaration var, boolean sync, char currencySymbol, boolean decimalPointIsComma) {
		super(parent, cd, var, sync);

		// -1 means no decimal point seen; until it is set, digit() counts integer digits.
		this.decimalPointPosition = -1;

		// Maps the currency symbol to '$' and swaps '.' with ',' when the comma is the decimal
		// point. Example: "ZZ.ZZ9,99" becomes "ZZ,ZZ9.99".
		formatString = canonicalForm(getExpandedPicture(), currencySymbol, decimalPointIsComma);
		analyzeFormatString();

		// Example: "$$,$$9.99" gives 4 digits and 2 decimals, since the first '$' is skipped, so
		// Accuracy(6, 2).
		accuracy = new Accuracy(ndigits + ndecimals, ndecimals);
	}


	/**
	 * PIC can be expressed using several symbols. We
	 * translate all the different cases in a single
	 * canonical form.
	 */
	private String canonicalForm(String s, char currencySymbol, boolean decimalPointIsComma) {
		String tmp = s.replace(currencySymbol, '$');
		if(decimalPointIsComma) {
			StringBuilder sb = new StringBuilder();
			for(int i=0; i<tmp.length(); ++i) {
				char c = tmp.charAt(i);
				switch(c) {
				case '.':
					sb.append(',');
					break;
				case ',':
					sb.append('.');
					break;
				default:
					sb.append(c);
				}
			}
			return sb.toString();
		}
		else {
			return tmp;
		}
		
	}

	private void analyzeFormatString() {

		char[] c = formatString.toCharArray();
		boolean leadingP = true;
		/*
		 * The first sign symbol is not counted as a digit;
		 * every following one is.
		 */
		boolean signIsADigit = false;

		/*
		 * The first currency symbol is not counted as a digit;
		 * every following one is.
		 */
		boolean dollarIsADigit = false;
		
		for(int i=0; i<c.length; ++i) {
			switch(c[i]) {
			case '$':
				if(dollarIsADigit)
					digit();
				else dollarIsADigit = true;
				leadingP = false;
				break;
			case '*':	//Check Box Protection pic-character - sign
			case 'Z':	//zero suppression
			case '9':	//digit
				digit();
				leadingP = false;
				break;
			case ',':	//punctuation characters are not "digits"
			case '/':
			case 'B':
			case '0':
				break;
			case 'V':
			case '.':
				// A later V or '.' overwrites the position.
				decimalPointPosition=i;
				break;

			case '-':
			case '+':
				if(signIsADigit)
					digit();
				signIsADigit = true;
				break;
			case 'C':	//it can be "CR"
				// CR and DB are consumed as a pair; a lone C or D is rejected.
				if(i!=c.length-1 && c[i+1]=='R') {
					i++;
				} else throw new UnsupportedOperationException("Unsupported Numeric Edited Picture: " + formatString + " [" + c[i] + "]" );
				break;
			case 'D':	//it can be "DB"
				if(i!=c.length-1 && c[i+1]=='B') {
					i++;
				} else throw new UnsupportedOperationException("Unsupported Numeric Edited Picture: " + formatString + " [" + c[i] + "]" );
				break;
			case 'P':	//decimal scale 
				// Only a leading P sets the point, so every later digit counts as a decimal.
				// Example: "PP99" gives 0 digits and 4 decimals.
				if(leadingP && decimalPointPosition==-1)
					decimalPointPosition = i;
				digit();
				break;
			default:
				throw new UnsupportedOperationException("Unsupported Numeric Edited Picture: " + formatString + " [" + c[i] + "]" );
			}
		}
	}


	private void digit() {
		if(decimalPointPosition!=-1) {
			++ndecimals;
		}
		else ++ndigits;
	}


	public int getNumDecimals() {
		return ndecimals;
	}

	public int getNumDigits() {
		return ndigits;
	}


	public int getDecimalPointPosition() {
		return decimalPointPosition;
	}


	public String getFormatString() {
		return formatString;
	}


	public Accuracy getAccuracy() {
		return accuracy;
	}

}
