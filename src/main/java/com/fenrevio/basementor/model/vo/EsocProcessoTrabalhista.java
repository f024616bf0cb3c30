/*
 * Maps a labour lawsuit that owns its abono, contribution base, FGTS, remuneration and pre-event
 * child rows, plus a competence range and a process number. Each child collection cascades every
 * operation and removes orphans, so saving or deleting the lawsuit saves or deletes its children.
 * Each child's processoTrabalhista field holds the foreign key, so callers must set that back
 * reference as well as adding the child to a list.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementor.model.interfaces.InterfaceVOEsocial;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EsocProcessoTrabalhista implements InterfaceVO, InterfaceVOEsocial {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Starts as an empty list, so a new lawsuit never returns null; removing an element deletes
     * that row on flush.
     */
    @OneToMany(mappedBy = "processoTrabalhista", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocProcTrabAbono> abonos = new ArrayList<>();
    @OneToMany(mappedBy = "processoTrabalhista", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocProcTrabBaseCalculo> baseCalculoContribPrevidenciarias = new ArrayList<>();
    /**
     * competenciaInicial and competenciaFinal are separate dates, and no ordering between them is
     * enforced here.
     */
    private Date competenciaFinal;
    private Date competenciaInicial;
    @OneToMany(mappedBy = "processoTrabalhista", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocProcTrabInfoFGTS> informacoesFGTS = new ArrayList<>();
    /**
     * Children are EsocPreEvento rows whose processoTrabalhista field is set; with
     * CascadeType.ALL, deleting the lawsuit deletes them too.
     */
    @OneToMany(mappedBy = "processoTrabalhista", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocPreEvento> preEventosEsocial = new ArrayList<>();
    @OneToMany(mappedBy = "processoTrabalhista", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocProcTrabRemuneracao> remuneracoes = new ArrayList<>();
    private String nrProcTrab;
}
