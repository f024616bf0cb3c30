/*
 * Holds per-person financial settings: a lazily loaded CarteiraCobranca and three day counts. A
 * Pessoa saves and deletes these along with itself through its cascading link.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class PessoaDadosFinanceiros implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARTEIRA_COBRANCA")
    private CarteiraCobranca carteiraCobranca;
    /**
     * Both grace counts start at 0 on a new instance, while diasCarenciaSaldoVenc starts null, so
     * code reading it must handle null.
     */
    private Integer diasCarenciaJuros = 0;
    private Integer diasCarenciaMulta = 0;
    private Integer diasCarenciaSaldoVenc;

    public PessoaDadosFinanceiros() {
    }
}
