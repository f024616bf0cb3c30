/*
 * One entry inside a DebitoDiretoAutorizado, holding beneficiary and final beneficiary names and
 * documents, a payment document number, limit and due dates, and a nominal value.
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
public class DebitoDiretoAutorizadoItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codigo;
    private Date dataLimitePagamento;
    private Date dataVencimento;
    /**
     * Owning side of the header's itens list: this field alone decides the
     * ID_DEBITO_DIRETO_AUTORIZADO value written, whatever the list holds.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DEBITO_DIRETO_AUTORIZADO")
    private DebitoDiretoAutorizado debitoDiretoAutorizado;
    private String documentoBeneficiario;
    private String documentoBeneficiarioFinal;
    private String nomeBeneficiario;
    private String nomeBeneficiarioFinal;
    private String numeroDocumentoPagamento;
    /**
     * A Double wrapper, so it is null when no value was stored.
     */
    private Double valorNominal;

    public DebitoDiretoAutorizadoItem() {
    }
}
