/*
 * JPA entity that stores one card transaction's fields as plain columns: codes, NSUs, acquirer
 * text, a timestamp, an installment count, a baixado flag and a Double value. It has no links to
 * other entities, and Lombok writes its accessors.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TransOperCartaoDebCred implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short baixado;
    private String binCartao;
    private String cnpj;
    private String codAutorizacao;
    private String codBandeira;
    private String cupomTrans;
    private Date dataHora;
    private String modoTrans;
    private Integer nroParcelas;
    private String nsuCanc;
    private String nsuHost;
    private Integer numeroSerie;
    private String redeAdquirente;
    private Double valorTransacao;

    /**
     * No-argument constructor that JPA uses when it loads a row.
     */
    public TransOperCartaoDebCred() {
    }
}
