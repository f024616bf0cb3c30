/*
 * JPA entity whose rows each link one ParametrizacaoFinanceiraFolha to one CentroCusto, stored in
 * table PARAM_FINANC_FOLHA_CENTRO_CUSTO.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "PARAM_FINANC_FOLHA_CENTRO_CUSTO")
@Getter
@Setter
public class ParamFinanceiraFolhaCentroCusto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The field is named plainly parametrizacao, and its column is ID_PARAMETRIZACAO, shared with
     * the other ParametrizacaoFinanceiraFolha link entities.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAMETRIZACAO")
    private ParametrizacaoFinanceiraFolha parametrizacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
}
