/*
 * JPA entity, in table PARAM_CONCIL_BANC_INSTIT_VALORE, that ties one InstituicaoValores to a
 * ParametrizacaoConciliacaoBancaria and owns the ItemExtratoConciliacao rows set up for it. The
 * items are fully cascaded and removed when dropped from the list, and the no-argument constructor
 * lets JPA build instances when reading rows.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "PARAM_CONCIL_BANC_INSTIT_VALORE")
@Getter
@Setter
public class ParamConciliacaoBancInstituicaoValores implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INSTITUICAO_VALORES")
    private InstituicaoValores instituicaoValores;
    /**
     * ItemExtratoConciliacao must have a field named paramConcBancInstVal; that field, not this
     * list, writes each item's foreign key.
     */
    @OneToMany(mappedBy = "paramConcBancInstVal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemExtratoConciliacao> itensExtrato = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_CONCILIACAO_BANCARIA")
    private ParametrizacaoConciliacaoBancaria paramConciliacaoBancaria;

    public ParamConciliacaoBancInstituicaoValores() {
    }
}
