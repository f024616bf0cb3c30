/*
 * Persistent commission entry for a representative, under an explicit table name, holding date,
 * debit/credit indicator, value and company, plus a link to a bank movement.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "LANC_COMISSAO_REPRESENTANTE")
@Getter
@Setter
public class LancamentoComissaoRepresentante implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataLancamento;
    private Short debCred;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Double gerarMovimentoBancario;
    /**
     * Lazy link that is null when the row has no bank movement, since the join column is nullable
     * by default.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOVIMENTO_BANCARIO")
    private MovimentoBancario movimentoBancario;
    private Double valor;
}
