package com.fenrevio.basementorclientwebservices.esocial.tools;

import com.fenrevio.basementor.model.vo.OpcoesESocial;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Identifiers of eSocial events.
 */
public class ToolEsocial {

    /**
     * Id of an event: "ID", the inscription type (1 = CNPJ), the employer's CNPJ root followed by
     * six zeros, the generation date and time (yyyyMMddHHmmss) and the sequence in five digits;
     * 36 characters in all.
     */
    public static String getIdEvento(OpcoesESocial opcoesESocial, Date date, int sequencia) {
        String cnpj = opcoesESocial.getEmpresaRh().getEmpresa().getPessoa().getComplemento().getCnpj().replaceAll("\\D", "");
        return "ID1" + cnpj.substring(0, 8) + "000000" + new SimpleDateFormat("yyyyMMddHHmmss").format(date)
                + String.format("%05d", sequencia);
    }

    /**
     * The stored Id as text (null stays null).
     */
    public static String idTexto(Object id) {
        return id == null ? null : id.toString();
    }
}
