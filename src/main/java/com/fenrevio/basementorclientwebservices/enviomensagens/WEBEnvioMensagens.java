/*
 * Sends each message of a list to every one of its recipients through an HTTP messaging API and
 * records the outcome on the message itself. A message is first checked for a configured provider,
 * a channel and at least one recipient; if any is missing, it is marked ERRO and nothing is
 * posted. Otherwise one JSON body per recipient, built by corpo, is posted to the base URL with
 * the token header. Recipient failures are gathered into one error text, and the message is
 * ENVIADA only when none failed. The Config carries the provider, token and template id.
 */
package com.fenrevio.basementorclientwebservices.enviomensagens;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ClienteJson;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import com.fenrevio.basementorclientwebservices.enviomensagens.constants.ConstEnumMessage;
import com.fenrevio.basementorclientwebservices.enviomensagens.constants.ConstEnumMessageProvider;
import com.fenrevio.basementorclientwebservices.enviomensagens.constants.ConstEnumMessageStatus;
import com.fenrevio.basementorclientwebservices.enviomensagens.model.WebEnvMensagem;
import java.io.IOException;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import org.springframework.stereotype.Component;

/**
 * Sends SMS/WhatsApp messages through the messaging provider's API (POST
 * {@code <url>/channels/<channel>/messages}, header X-API-TOKEN), one request per recipient. The
 * outcome of each message is written back on it; a failure of one message does not stop the
 * others.
 * <p>
 * Address: setting {@code ws.mensagens.url}.
 */
@Component
public class WEBEnvioMensagens {

    /**
     * Setting key from which ConfigWebServices.getUrl reads the API base address.
     */
    public static final String CHAVE_URL = "ws.mensagens.url";

    public void enviarMensagens(WEBEnvioMensagens.Config config, List<WebEnvMensagem> mensagens) {
        // Read once per call and reused for every message and recipient.
        String base = ConfigWebServices.getUrl(CHAVE_URL);
        for (WebEnvMensagem m : mensagens) {
            // Checked in order: provider, then channel, then recipients, so the error names the
            // first missing one. For example, a message with no provider and no recipients gets
            // "Messaging provider not configured".
            if (config.getProvider() == null || m.getTipoEnvio() == null || m.getRecipients().isEmpty()) {
                m.setStatus(ConstEnumMessageStatus.ERRO);
                m.setErrorMessage(config.getProvider() == null ? "Messaging provider not configured"
                        : m.getTipoEnvio() == null ? "Message channel not configured" : "Message without recipient");
                continue;
            }
            StringBuilder erros = new StringBuilder();
            // Recipients are sent independently, so one failure does not skip the rest. A message
            // is marked ERRO even if some of its recipients did receive it.
            for (String destino : m.getRecipients()) {
                try {
                    ClienteHttp.RespostaHttp r = new ClienteHttp().cabecalho("X-API-TOKEN", config.getToken())
                            .cabecalho("Accept", "application/json")
                            .post(base + "/channels/" + m.getTipoEnvio().getCanal() + "/messages", "application/json", corpo(config, m, destino).toString());
                    if (!r.isSucesso()) {
                        // An empty error body becomes an empty object, so path("message") is
                        // missing and asText falls back to the raw body. A body of
                        // {"message":"invalid number"} gives "<recipient>: invalid number; ". A
                        // non-JSON body makes readTree throw an IOException, which is caught
                        // below.
                        JsonNode n = r.getBytes().length == 0 ? ClienteJson.MAPPER.createObjectNode() : ClienteJson.MAPPER.readTree(r.getBytes());
                        erros.append(destino).append(": ").append(n.path("message").asText(r.getCorpo())).append("; ");
                    }
                } catch (IOException ex) {
                    // Transport and parse failures are recorded in the same "recipient: text; "
                    // form.
                    erros.append(destino).append(": ").append(ex.getMessage()).append("; ");
                }
            }
            if (erros.isEmpty()) {
                m.setStatus(ConstEnumMessageStatus.ENVIADA);
            } else {
                m.setStatus(ConstEnumMessageStatus.ERRO);
                m.setErrorMessage(erros.toString());
            }
        }
    }

    /**
     * The message contents: the template (with the text as its field) when the configuration has
     * one, else the text; then one file content per attachment with an address.
     */
    private ObjectNode corpo(Config config, WebEnvMensagem m, String destino) {
        ObjectNode n = ClienteJson.MAPPER.createObjectNode();
        n.put("from", m.getSenderIdentifier());
        // Keeps only digits and '+': "+55 (11) 9876-5432" becomes "+551198765432".
        n.put("to", destino.replaceAll("[^0-9+]", ""));
        n.put("externalId", m.getIdMessage());
        ArrayNode contents = n.putArray("contents");
        // A template is used only for WHATSAPP with a template id set; SMS always sends plain
        // text.
        if (config.getTokenIdTemplate() != null && m.getTipoEnvio() == ConstEnumMessage.WHATSAPP) {
            ObjectNode t = contents.addObject();
            t.put("type", "template");
            t.put("templateId", config.getTokenIdTemplate());
            t.putObject("fields").put("texto", m.getMessage());
        } else {
            ObjectNode t = contents.addObject();
            t.put("type", "text");
            t.put("text", m.getMessage());
        }
        // Attachments without a URL are left out.
        for (WebEnvMensagem.DTOFileDetails f : m.getFiles()) {
            if (f.getUrlArquivo() != null) {
                ObjectNode c = contents.addObject();
                c.put("type", "file");
                c.put("fileUrl", f.getUrlArquivo());
                c.put("fileName", f.getFileName());
            }
        }
        return n;
    }

    /**
     * Of these fields, only provider (checked for null), token and tokenIdTemplate are read in
     * this class.
     */
    @Getter
    @Setter
    public static class Config {

        private String pass;
        private ConstEnumMessageProvider provider;
        private String token;
        private String tokenIdTemplate;
        private String user;

        public Config() {
        }
    }
}
