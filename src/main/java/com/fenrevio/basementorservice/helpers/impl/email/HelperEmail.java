/*
 * Builds outgoing Email objects from stored mail server and template records. The four-argument
 * novoEmail starts from the proxy-only novoEmail, then copies the server settings and sender, then
 * the subject and body, and finally fills body placeholders from the params map. A null server,
 * template or params argument leaves that part unset.
 */
package com.fenrevio.basementorservice.helpers.impl.email;

import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.components.proxy.CompProxy;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Classe para utilidades de Emails
 */
@Component
public class HelperEmail extends BaseMethods {

    /**
     * Adiciona novo email de acordo com modelo de email
     */
    public Email novoEmail(ServidorEmail ser, ModeloEmail me, Proxy proxy, Map params) {
        Email e = novoEmail(proxy);
        if (isNotNull(ser)) {
            // The sender comes from the same server record, so an email built without a server
            // also has no sender.
            e.setServidor(novoServidorEmail(ser));
            e.setRemetente(ser.getEmail());
        }
        if (isNotNull(me)) {
            e.setAssunto(me.getTituloEmail());
            e.setCorpoMensagem(me.getModelo());

            //Adiciona parâmetros do Map de acordo com o gabarito.
            if (isNotNull(params)) {
                // This runs after the body is set from the template, because ToolString.build
                // works on that template text; without a template the params are ignored.
                e.setCorpoMensagem(ToolString.build(e.getCorpoMensagem(), params));
            }
        }
        return e;
    }

    /**
     * Instancia um novo email
     */
    public Email novoEmail(Proxy proxy) {
        Email e = new Email(false);
        e.setDescricao("Novo email");
        e.setProxy(CompProxy.getProxyNet(proxy));
        return e;
    }

    /**
     * Copies the record into Email.ServidorEmail by position, so the argument order must match
     * that constructor's parameter order.
     */
    private Email.ServidorEmail novoServidorEmail(ServidorEmail servidor) {
        return new Email.ServidorEmail(servidor.getServidor(), servidor.getServidorImap(), servidor.getServidorPop(),
                servidor.getEmail(), servidor.getSenha(), servidor.getPortaEmail(), servidor.getNaoAutenticarEmail(),
                servidor.getLogin(), servidor.getServerProperties(), servidor.getGerarArquivoExtensaoEml(), servidor.getDebugServer());
    }

}
