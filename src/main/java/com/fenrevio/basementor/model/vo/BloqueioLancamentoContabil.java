/*
 * Persistent JPA record that links a BloqueioGeral and a GrupoEmpresa to a dataInicial–dataFinal
 * range. It owns a list of BloqueioLancamentoContabilEmpresa rows, which are stored and deleted
 * along with it.
 */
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

@Entity
@Getter
@Setter
public class BloqueioLancamentoContabil implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Inverse side: the key lives in each child's bloqueio field, so every child added here also
     * needs setBloqueio. A child dropped from the list is deleted on flush.
     */
    @OneToMany(mappedBy = "bloqueio", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BloqueioLancamentoContabilEmpresa> bloqueioLancamentoContabilEmpresa = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BLOQUEIO_GERAL")
    private BloqueioGeral bloqueioGeral;
    private Date dataFinal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_EMPRESA")
    private GrupoEmpresa grupoEmpresa;
    private Date dataInicial;

    public BloqueioLancamentoContabil() {
    }
}
