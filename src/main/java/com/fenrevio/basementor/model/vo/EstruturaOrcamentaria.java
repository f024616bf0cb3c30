package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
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

/**
 * Root of a three-level tree: EstruturaOrcamentaria owns EstruturaOrcamentariaPer rows, which own
 * EstruturaOrcamentariaPerLinha rows, each level through a mappedBy list with cascade ALL and
 * orphanRemoval, so saving or deleting the root carries down to every line.
 */
@Entity
@Getter
@Setter
public class EstruturaOrcamentaria implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataAtualizacao;
    private String descricao;
    /**
     * Owned by EstruturaOrcamentariaPer.estruturaOrcamentaria: set that field on each period
     * added, or its foreign key stays empty.
     */
    @OneToMany(mappedBy = "estruturaOrcamentaria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EstruturaOrcamentariaPer> estruturaOrcamentariaPeriodos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INDICE_GERENCIAL")
    private IndiceGerencial indiceGerencial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INTERVALO_CONTROLE_GER")
    private IntervaloControleGer intervaloControleGer;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short travarEstrutura;
}
