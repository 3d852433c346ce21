/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.norlemex.infos;

public class Message_isReading_Model {
}
