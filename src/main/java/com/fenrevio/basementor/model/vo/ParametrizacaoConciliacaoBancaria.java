/*
 * Holds a parametrization with a description, a registration date and a list of
 * ParamConciliacaoBancInstituicaoValores rows, stored in PARAMETRIZACAO_CONCILIACAO_BANC.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "PARAMETRIZACAO_CONCILIACAO_BANC")
@Getter
@Setter
public class ParametrizacaoConciliacaoBancaria implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The child's back-reference field is named paramConciliacaoBancaria. Changes to the list
     * cascade, and rows removed from it are deleted.
     */
    @OneToMany(mappedBy = "paramConciliacaoBancaria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamConciliacaoBancInstituicaoValores> bancos = new ArrayList<>();
    private Date dataCadastro;
    private String descricao;

    /**
     * JPA uses this no-argument constructor to build instances from rows.
     */
    public ParametrizacaoConciliacaoBancaria() {
    }
}
