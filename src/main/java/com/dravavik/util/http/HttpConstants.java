package com.dravavik.util.http;

import com.dravavik.util.log.Logger;

public interface HttpConstants {
        /**
         *	Session ID request key
         */
        public static final String PARAM_SID = "SID";

        /**
         *	session visibility key
         */
        public static final String PARAM_VIS = "VIS";

        /**
         *	locale key
         */
        public static final String PARAM_LOC = "LOC";
        
        /**
         *	session locale key
         */
        public static final String SESSION_LOC = "com.dravavik.locale";
        
        /**
         *	session visibility key
         */
        public static final String SESSION_VIS = "com.dravavik.visibility";

        /**
         * context-level information
         */
        public static final String CONTEXT_INFO = "com.dravavik.contextInfo";
        
        /**
         * context-level imageserver identifier
         */
        public static final String CONTEXT_IMAGE = "com.dravavik.imageserver";
        

        public static final Logger log = new Logger("com.dravavik.util.http");
}
