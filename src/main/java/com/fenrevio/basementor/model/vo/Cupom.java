/*
 * Persists a receipt issued by an ImpressoraFiscal, with its nrCOO, issue and movement dates, its
 * payments and an optional CupomFiscal. The CupomFiscal side owns the one-to-one link through
 * ID_CUPOM, and payment rows are saved and deleted with the receipt.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Cupom implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_IMPRESSORA_FISCAL")
    private ImpressoraFiscal impressoraFiscal;
    private Long nrCOO;
    /**
     * Inverse side: assigning it here writes nothing; set CupomFiscal.cupom for the link to be
     * stored.
     */
    @OneToOne(mappedBy = "cupom", fetch = FetchType.LAZY)
    private CupomFiscal cupomFiscal;
    private Date dataEmissao;
    private Date dataMovimentacao;
    @OneToMany(mappedBy = "cupom", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PagamentoCupomFiscal> pagamentoCupomFiscal = new ArrayList<>();
}
