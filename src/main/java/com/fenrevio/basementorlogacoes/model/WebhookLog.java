package com.fenrevio.basementorlogacoes.model;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

/**
 * An event received from a platform's webhook (EnumConstPlataformaWebhook): the platform's id of
 * the event, the payload as received and whether it was processed (EnumConstStatusWebhook).
 */
@Entity
@Getter
@Setter
public class WebhookLog implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataCadastro;
    private Short plataforma;
    @Column(length = 100)
    private String codigoSincronizacao;
    @Lob
    private String payload;
    private Short status;
}
