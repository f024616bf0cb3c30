/*
 * JPA entity with a description, a Short executado flag, a registration date and lazy links to a
 * DiagnosticoOSAtivoServProc, an Empresa, a PreProcedimento and a ServicoProcedimento. It owns the
 * ProdutoPrevManutencao rows that point back through their procedimento field.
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
public class Procedimento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String descricao;
    /**
     * Saving a Procedimento that holds a not-yet-stored DiagnosticoOSAtivoServProc persists it
     * too; deleting the Procedimento leaves it, since REMOVE is not cascaded.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_DIAGNOSTICO_OS_SERV_PROC")
    private DiagnosticoOSAtivoServProc diagnosticoOSServProc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short executado;
    /**
     * Cascade ALL with orphan removal: taking a row out of this list deletes it when the session
     * flushes.
     */
    @OneToMany(mappedBy = "procedimento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ProdutoPrevManutencao> produtosPrevisaoManutencao = new ArrayList<>();
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_PRE_PROCEDIMENTO")
    private PreProcedimento preProcedimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SERVICO_PROCEDIMENTO")
    private ServicoProcedimento servicoProcedimento;

    /**
     * JPA builds loaded rows through this no-argument constructor.
     */
    public Procedimento() {
    }
}
