/*
 * Stores one procedure within a diagnosed service, with a free-text note and a link to a
 * predefined procedure. It is the middle level of the chain diagnosis, service, procedure, item.
 * It owns its items and belongs to its service through ID_DIAGNOSTICO_OS_ATIVO_SERV.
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
public class DiagnosticoOSAtivoServProc implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Items point back through their diagnosticoOSAtivoServProc field. They are saved and deleted
     * with this procedure, and an item dropped from the list is deleted on flush.
     */
    @OneToMany(mappedBy = "diagnosticoOSAtivoServProc", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DiagnosticoOSAtivoItens> itens = new ArrayList<>();
    private String observacaoProcedimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DIAGNOSTICO_OS_ATIVO_SERV")
    private DiagnosticoOSAtivoServico diagnosticoOSAtivoServ;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRE_PROCEDIMENTO")
    private PreProcedimento preProcedimento;

    public DiagnosticoOSAtivoServProc() {
    }
}
