/*
 * Persistent cheque record tied to a ContaValores account and an Empresa, with payee, number,
 * amount, issue date and a Short cancellation flag. It can also link to a CompensacaoCheque.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Cheque implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * All three references are lazy and not cascaded. They load on the first getter call and must
     * point to rows that already exist when the cheque is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COMPENSACAO_CHEQUE")
    private CompensacaoCheque compensacaoCheque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA")
    private ContaValores conta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private String favorecido;
    private Integer numero;
    private Double valor;
    private Date dataEmissao;
    private Short cancelado;
}
