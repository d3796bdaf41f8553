/*
 * Declares a JSON parser whose int result is one of the status codes defined here.
 */
package com.evrolia.abdgoffline.server;

import org.json.JSONException;

public interface ILGNGenericParser {
    
    int ksmiParseJSONSuccess = 12;
    int ksmiParseJSONSuccessSecond = 14;
    int ksmiParseJSONFailure = 11;
    int ksmiParseWrongJSON = 13;
    
    int parseJSON(String aJSON) throws JSONException;
}
