/*
 * JPA entity whose rows each tie one DespesaViagem to one ParametrizacaoDespesasAdiantViagem,
 * stored in table PARAM_DESPE_ADIAN_VIAGEM_DESPES with Lombok getters and setters.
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
@Table(name = "PARAM_DESPE_ADIAN_VIAGEM_DESPES")
@Getter
@Setter
public class ParamDespesasAdiantViagemDespesa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DESPESA_VIAGEM")
    private DespesaViagem despesaViagem;
    /**
     * The column for the owning parametrization is ID_PARAME_DESPESA_ADIANT_VIAGEM; queries and
     * schema scripts must use that exact name.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAME_DESPESA_ADIANT_VIAGEM")
    private ParametrizacaoDespesasAdiantViagem parametrizacaoDespesasAdiantViagem;

    /**
     * Public no-argument constructor, which JPA needs to create instances when it loads rows.
     */
    public ParamDespesasAdiantViagemDespesa() {
    }
}
