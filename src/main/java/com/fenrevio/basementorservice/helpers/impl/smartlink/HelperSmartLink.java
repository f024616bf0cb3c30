/*
 * Builds a SmartLink record that carries a random six-digit token and an access URL, and later
 * checks that token when the link is opened to produce the front-end address to redirect to.
 * buildSmartLink fills the record, getToken draws the token, and getUrl assembles the back-end URL
 * with hex-encoded identifiers. urlToRedirect compares the stored token with the one received,
 * then joins the front-end address, the node's trimmed web path and the resource id.
 */
package com.fenrevio.basementorservice.helpers.impl.smartlink;

import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.ModeloEnvioMensagens;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.OpcoesSistema;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementor.model.vo.SmartLink;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;

import org.springframework.stereotype.Component;

@Component
public class HelperSmartLink {

    public SmartLink buildSmartLink(
            SmartComponentPref smartComp,
            EnumConstStatusObjeto status,
            Nodo nodo, Nodo nodoSmartLink,
            Pessoa pessoa,
            ModeloEnvioMensagens modelo,
            Long registro,
            Date dataValidade,
            OpcoesSistema opcoes) throws UnknownHostException, ExceptionValidacaoDados {
        SmartLink vo = new SmartLink();
        vo.setNodo(nodo);
        vo.setRegistro(registro);
        vo.setSmartComponentPref(smartComp);
        vo.setModeloEnvioMensagens(modelo);
        vo.setStatus(status.getValue());
        vo.setDataValidade(dataValidade);
        // The same token is stored on the record and embedded in its link, which lets
        // urlToRedirect match the two later.
        String token = getToken();
        vo.setToken(token);
        vo.setLink(getUrl(opcoes, pessoa, nodo, nodoSmartLink, registro, token));
        return vo;
    }

    private String getToken() {
        Random rnd = new SecureRandom();
        // nextInt(999999) yields 0 to 999998, and the %06d format left-pads with zeros, so 42
        // becomes "000042".
        Integer number = rnd.nextInt(999999);
        return String.format("%06d", number);
    }

    private String getUrl(OpcoesSistema opcoes, Pessoa pessoa, Nodo nodo, Nodo smartLink, Long identificadorReg, String token) throws UnknownHostException, ExceptionValidacaoDados {

        String url = opcoes.getEnderecoAppWebBack();
        // The path check runs before the address check, so a missing path reports .004 even when
        // the back-end address is also empty.
        if (smartLink == null || !TMethods.isStrWithData(smartLink.getPathWeb())) {
            throw new ExceptionValidacaoDados("E.ERP.1969.004");
        }
        if (TMethods.isStrWithData(opcoes.getEnderecoAppWebBack())) {
            // The stored back-end address is used as it is, with no slash inserted before noauth/.
            url += "noauth/" + smartLink.getPathWeb();
            // Person, node and record ids are hex-encoded, while the token goes into the URL in
            // plain form.
            url += "/redirect?pessoa=" + ToolHexString.encodeToHex(pessoa.getIdentificador().toString());
            url += "&nodo=" + ToolHexString.encodeToHex(nodo.getIdentificador().toString());
            url += "&identificador=" + ToolHexString.encodeToHex(identificadorReg.toString());
            url += "&token=" + token;
        } else {
            throw new ExceptionValidacaoDados("E.ERP.1969.003");
        }
        return url;
    }

    public String urlToRedirect(Nodo nodo, Long idRecurso, OpcoesSistema opcoes, SmartLink smartLink, String token) throws ExceptionObjNotFound, UnknownHostException {

        if (!TMethods.isStrWithData(nodo.getPathWeb())) {
            throw new ExceptionRuntimeBase("E.ERP.1969.004");
        }
        if (!TMethods.isStrWithData(opcoes.getEnderecoAppWebFront())) {
            throw new ExceptionRuntimeBase("E.ERP.1969.005");
        }
        // Checks run in the order path, front-end address, token, and any failure throws a runtime
        // exception instead of returning a URL.
        if (!ToolMethods.isEquals(smartLink.getToken(), token)) {
            throw new ExceptionRuntimeBase("E.ERP.1969.006");
        }

        // Example: node path "/pedido/" and idRecurso 15 give the front-end address followed by
        // "pedido/15".
        return opcoes.getEnderecoAppWebFront() + getPathWeb(nodo) + "/" + idRecurso;
    }

    private String getPathWeb(Nodo nodo) {
        String path = nodo.getPathWeb();
        // Only one leading and one trailing slash are removed, so "//x/" becomes "/x".
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.endsWith("/")) {
            path = path.substring(0, (path.length() - 1));
        }
        return path;
    }

}
