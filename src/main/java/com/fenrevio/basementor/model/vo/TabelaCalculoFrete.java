/*
 * Entity tying one CalculoFrete to its own list of FormulaCalculoFrete rows and to a shared set of
 * destination Cidade records.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TabelaCalculoFrete implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CALCULO_FRETE")
    private CalculoFrete calculoFrete;
    /**
     * Owned from this side through ID_TABELA_CALCULO_FRETE_FORMULA in the formula table; formulas
     * are persisted and deleted with this table, and one removed from the list is deleted at
     * flush.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_TABELA_CALCULO_FRETE_FORMULA")
    private List<FormulaCalculoFrete> formulas = new ArrayList<>();
    /**
     * There is no cascade, so Cidade rows must already exist, and removing one here deletes only
     * its row in the join table.
     */
    @ManyToMany
    @JoinTable(name = "TABELA_CALC_FRETE_CIDADE_DEST", joinColumns = @JoinColumn(name = "ID_TABELA_CALCULO_FRETE"), inverseJoinColumns = @JoinColumn(name = "ID_CIDADE"))
    private List<Cidade> cidadesDestino = new ArrayList<>();
}
