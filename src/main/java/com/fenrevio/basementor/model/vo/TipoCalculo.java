/*
 * Entity holding a descricao, two Short settings (tipoFolha and compoeAberturaPeriodo) and lazy
 * references to an EsocRubricasFolhaPagamento and an EsocTipoRubrica row. TipoCalculoEvento refers
 * to it through ID_TIPO_CALCULO.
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
public class TipoCalculo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String descricao;
    /**
     * Both references load lazily on first access, which needs an open persistence context; until
     * then the getter may return a proxy.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_RUBRICAS_FOLHA_PAGAMENT")
    private EsocRubricasFolhaPagamento esocRubricasFolhaPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_TIPO_RUBRICA")
    private EsocTipoRubrica esocTipoRubrica;
    private Short tipoFolha;
    private Short compoeAberturaPeriodo;
}
