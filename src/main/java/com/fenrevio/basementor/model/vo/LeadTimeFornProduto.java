/*
 * Persistent supplier lead time for a GradeCor: an Integer lead time, preferred-acquisition and
 * approval flags, a link to the supplier lead-time record, and the fiscal-information rows it
 * owns.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class LeadTimeFornProduto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short aquisicaoPreferencial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    /**
     * LeadTimeFornProdutoInfFiscal.leadTimeFornProduto owns the foreign key, so each row must
     * point back here; cascade ALL and orphan removal save and delete rows together with this
     * list.
     */
    @OneToMany(mappedBy = "leadTimeFornProduto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LeadTimeFornProdutoInfFiscal> infFiscalLeadTime = new ArrayList<>();
    /**
     * Integer wrapper that reads back as null when unset; no unit is declared here.
     */
    private Integer leadTime;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LEAD_TIME_FORNECEDOR")
    private LeadTimeFornecedor leadTimeFornecedor;
    private Short homologado;
}
