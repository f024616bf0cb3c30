package com.fenrevio.basementortools.tools.downloadweb;

import com.fenrevio.basementor.model.vo.Usuario;
import java.io.File;

public class ToolDownloadWeb {

    public static void downloadFileToServer(File file, String texto) {
        // DRAFT-BODY
    }

    public static void downloadFileToServer(File file, String texto, ToolDownloadWeb.InternalProxy internalProxy) {
        // DRAFT-BODY
    }

    public static class InternalProxy {

        public InternalProxy(String texto, Object value) {
            // DRAFT-BODY
        }

        public InternalProxy(String texto, Object value, Usuario usuario, String texto2) {
            // DRAFT-BODY
        }

        public InternalProxy(String texto, String texto2) {
            // DRAFT-BODY
        }

        public InternalProxy(String texto, String texto2, Usuario usuario, String texto3) {
            // DRAFT-BODY
        }
    }
}
