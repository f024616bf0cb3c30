package com.fenrevio.basementortools.model.net;

import com.fenrevio.basementor.model.vo.Usuario;

public class ProxyNet {

    public ProxyNet(Object value, Object value2) {
        // DRAFT-BODY
    }

    public ProxyNet(Object value, Object value2, Usuario usuario, String texto) {
        // DRAFT-BODY
    }

    public ProxyNet(String texto, String texto2) {
        // DRAFT-BODY
    }

    public ProxyNet(String texto, String texto2, Usuario usuario, String texto3) {
        // DRAFT-BODY
    }
}
