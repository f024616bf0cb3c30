/*
 * Maps a row of table OPCOES_FAT_MANIFESTO_CTE that ties an Empresa to one OpcoesRelacManifestoCte
 * record and stores a registration date.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.CascadeType;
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
@Table(name = "OPCOES_FAT_MANIFESTO_CTE")
@Getter
@Setter
public class OpcoesFaturamentoManifestoCte implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * With cascade ALL on a many-to-one, persisting, merging or removing this row does the same to
     * the referenced OpcoesRelacManifestoCte. Deleting these options therefore deletes that record
     * as well, even when other rows still refer to it.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_OPCOES_RELAC_MANIFESTO_CTE")
    private OpcoesRelacManifestoCte opcoesRelacManifestoCte;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    public OpcoesFaturamentoManifestoCte() {
    }
}
