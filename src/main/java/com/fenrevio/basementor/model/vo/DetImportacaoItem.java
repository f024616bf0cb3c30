/*
 * Persistent row holding numDocImportacao, dataRegDocImp, dataDesembaraco, localDesembaraco and
 * ufDesembaraco, two Pessoa links, a ViaTransporteDetImportacaoItem, a valorAFRMM and a
 * tipoIntermedio flag. It owns a list of AdicoesImportacao rows saved and deleted with it.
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
public class DetImportacaoItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * No mappedBy: this side owns the link, and the ID_DET_IMPORT_IT_ADICOE_IMPORTA column lives
     * in the AdicoesImportacao table; adding an element sets it to this row's key, and removing
     * one deletes that row.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_DET_IMPORT_IT_ADICOE_IMPORTA")
    private List<AdicoesImportacao> adicoesImportacao = new ArrayList<>();
    /**
     * adquirenteEncomendante and exportador both reference Pessoa, each through its own column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ADQUIRENTE_ENCOMENDANTE")
    private Pessoa adquirenteEncomendante;
    private Date dataDesembaraco;
    private Date dataRegDocImp;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EXPORTADOR")
    private Pessoa exportador;
    private String localDesembaraco;
    private String numDocImportacao;
    /**
     * Boolean wrapper: null, true and false are three distinct stored states.
     */
    private Boolean tipoIntermedio;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF_DESEMBARACO")
    private UnidadeFederativa ufDesembaraco;
    private Double valorAFRMM;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VIA_TRANSP_DET_IMPORTACAO_IT")
    private ViaTransporteDetImportacaoItem viaTransporteDetImportacaoItem;
}
