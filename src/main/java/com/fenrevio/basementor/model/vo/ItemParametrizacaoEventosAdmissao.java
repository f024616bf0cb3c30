/*
 * JPA entity in the table IT_PARAMETRIZA_EVENTOS_ADMISSAO linking a ParametrizacaoEventosAdmissao
 * to a TipoCalculoEvento and a TipoEventoAdmissao, plus a mes value. Lombok generates the
 * accessors.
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
@Table(name = "IT_PARAMETRIZA_EVENTOS_ADMISSAO")
@Getter
@Setter
public class ItemParametrizacaoEventosAdmissao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * All three links are lazy and not cascaded, so each target must already be persistent before
     * this row is flushed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CALCULO")
    private TipoCalculoEvento tipoCalculo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAMETRIZACAO")
    private ParametrizacaoEventosAdmissao parametrizacao;
    /**
     * This is a boxed Short stored as given; the entity applies no range check to it.
     */
    private Short mes;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_EVENTO_ADMISSAO")
    private TipoEventoAdmissao tipoEventoAdmissao;

    public ItemParametrizacaoEventosAdmissao() {
    }
}
