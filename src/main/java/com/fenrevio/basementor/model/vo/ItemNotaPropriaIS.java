/*
 * JPA entity with one line's IS rate, specific rate, base and value, the infomarManualmente text
 * field, and lazy links to IncidenciaIS and ClassificacaoTributariaIS.
 * ItemNotaFiscalPropria.impostoSeletivo owns it with cascade ALL.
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
public class ItemNotaPropriaIS implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliquotaIS;
    private String infomarManualmente;
    /**
     * valorIS is the only field with a default, 0.0, and the rates and base start null.
     */
    private Double valorIS = 0.0;
    private Double aliquotaISEspecifica;
    private Double baseCalculo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_TRIBUTARIA_IS")
    private IncidenciaIS incidenciaTributariaIS;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCI_TRIBUTARI_IS_CLASS")
    private ClassificacaoTributariaIS incidenciaTributariaISClass;
    /**
     * Its codes are not enforced in this class, so any Short, including null, is accepted.
     */
    private Short tipoAliquotaQtdVlr;

    public ItemNotaPropriaIS() {
    }
}
