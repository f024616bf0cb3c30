/*
 * Maps one installment of an NFCePagamento as a JPA entity: registration and due dates, parcel
 * number, value and sync serial. It owns the relation that NFCePagamento.titulos maps.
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
public class NFCeTitulo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataCadastro;
    private Date dataVencimento;
    /**
     * This field writes ID_NFCE_PAGAMENTO, so it must be set for the parent's titulos list to be
     * stored. Taking the row out of that list deletes it through orphanRemoval.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NFCE_PAGAMENTO")
    private NFCePagamento nfcePagamento;
    private Short numeroParcela;
    private String serialForSinc;
    private Double valor;

    public NFCeTitulo() {
    }
}
