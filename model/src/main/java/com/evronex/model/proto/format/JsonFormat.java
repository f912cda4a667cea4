package com.evronex.model.proto.format;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

/**
 * JSON form of the generated protobuf messages: field names as declared in the .proto files,
 * unknown JSON keys skipped on merge.
 */
public class JsonFormat {

    public static String printToString(Message message) throws InvalidProtocolBufferException {
        return com.google.protobuf.util.JsonFormat.printer()
                .preservingProtoFieldNames()
                .omittingInsignificantWhitespace()
                .print(message);
    }

    public static void merge(CharSequence input, Message.Builder builder) throws InvalidProtocolBufferException {
        com.google.protobuf.util.JsonFormat.parser()
                .ignoringUnknownFields()
                .merge(input.toString(), builder);
    }
}
