/*
 * Describes one phase of a production routing: order number, hourly quantity, setup time, cell and
 * routing, plus owned lists of equipment, function groups and resources. Each child class holds
 * the faseProdutiva foreign key, and cascade ALL with orphan removal gives the phase control over
 * those rows' whole life.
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
public class FaseProdutiva implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Integer ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CELULA_PRODUTIVA")
    private CelulaProdutiva celulaProdutiva;
    private String descricaoAuxiliar;
    /**
     * For all three lists, a child added without its faseProdutiva set to this phase is saved
     * unlinked, and a child removed from a list is deleted.
     */
    @OneToMany(mappedBy = "faseProdutiva", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FaseProdutivaEquip> equipamentos = new ArrayList<>();
    @OneToMany(mappedBy = "faseProdutiva", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FaseProdutivaGrupoFuncoes> grupoFuncoes = new ArrayList<>();
    private Double qtdePorHora;
    @OneToMany(mappedBy = "faseProdutiva", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FaseProdutivaRecurso> recursos = new ArrayList<>();
    private Double tempoSetup;
    /**
     * Short, so values above 32767 do not fit.
     */
    private Short numeroOrdem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ROTEIRO_PRODUCAO")
    private RoteiroProducao roteiroProducao;

    /**
     * No-argument constructor required by JPA.
     */
    public FaseProdutiva() {
    }
}
