package com.fenrevio.basementortools.tools.xtream;

import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFEventoInfoRet;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFeProtocolo;

public class ToolXtreamXML {

    public static String toXML(NFEventoInfoRet nFEventoInfoRet) {
        // DRAFT-BODY
        return null;
    }

    public static String toXML(NFeProtocolo nFeProtocolo) {
        // DRAFT-BODY
        return null;
    }
}
