/*
 * JPA entity for one RoteiroProducao, holding descricao, revisao, Short ativo and principal
 * values, and two cascaded child lists. ItemFormulacaoFases and FormulacaoFasesTpProdSped rows
 * each own their foreign key through a formulacaoFases field. A child must reference this object
 * before saving for its link to be stored.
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
public class FormulacaoFases implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Change these lists in place. Replacing one on a managed entity breaks Hibernate's orphan
     * tracking.
     */
    @OneToMany(mappedBy = "formulacaoFases", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemFormulacaoFases> itemFormulacaoFases = new ArrayList<>();
    private Short principal;
    @OneToMany(mappedBy = "formulacaoFases", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FormulacaoFasesTpProdSped> tiposProducaoSped = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ROTEIRO_PRODUCAO")
    private RoteiroProducao roteiroProducao;
    private Short ativo;
    private String revisao;
    private String descricao;
}
