package com.fenrevio.basementorclientwebservices.esocial.tools;

import com.fenrevio.basementor.model.vo.OpcoesESocial;
import java.util.Date;

public class ToolEsocial {

    public static Long getIdEvento(OpcoesESocial opcoesESocial, Date date, int intValue) {
        // DRAFT-BODY
        return null;
    }
}
