package com.fenrevio.basementortools.tools.ftp;

import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.Usuario;
import java.io.InputStream;

public class ToolFTP {

    public static void useFTP(Endereco endereco, Object value, String texto, String texto2, InputStream inputStream, Usuario usuario, Object value2) {
        // DRAFT-BODY
    }
}
