package com.fenrevio.basementorlogacoes.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WebhookLog {

    private String status;
    private String codigoSincronizacao;
    private String payload;
    private String plataforma;

    public WebhookLog() {
    }
}
