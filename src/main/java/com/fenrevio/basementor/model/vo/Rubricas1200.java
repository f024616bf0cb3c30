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
public class Rubricas1200 implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CALCULO")
    private TipoCalculo tipoCalculo;
    private Double valorRubrica;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOVIMENTO_FOLHA")
    private MovimentoFolha movimentoFolha;

    public Rubricas1200(TipoCalculoEvento tipoCalculoEvento, double doubleValue, Double doubleValue2, MovimentoFolha movimentoFolha) {
        // DRAFT-BODY
    }

    public Rubricas1200(TipoCalculoEvento tipoCalculoEvento, double doubleValue, FolhaComplementarPeriodo folhaComplementarPeriodo) {
        // DRAFT-BODY
    }

    public Rubricas1200(TipoCalculoEvento tipoCalculoEvento, Double doubleValue, FolhaComplementarPeriodo folhaComplementarPeriodo) {
        // DRAFT-BODY
    }
}
