package com.fenrevio.basementorbanks.services.impl.billing.pix.model.webhook;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * A webhook registered at the bank for a Pix key.
 */
@Getter
@Setter
public class WebhookPix {

    private String chave;
    private String webhookUrl;
    private Date criacao;
}
