/*
 * Holds settings as a JPA entity: lazy links to a person category, client classification, billing
 * observation, region, representative, freight type, billing unit and company, along with CSC code
 * and identifier strings, a base URL, a registration date and two Short flags. All fields are set
 * through Lombok accessors, and nothing here validates them.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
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
public class NFCeOpcoes implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * All eight lookups are lazy and uncascaded, so each referenced row must already exist, and it
     * loads only when its getter runs inside a persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA")
    private CategoriaPessoa categoriaPessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_CLIENTES")
    private ClassificacaoClientes classificacaoClientes;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OBS_FATURAMENTO_N_FE")
    private ObsFaturamento obsFaturamentoNFe;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REGIAO")
    private Regiao regiao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REPRESENTANTE")
    private Representante representante;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_FRETE")
    private TipoFrete tipoFrete;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_CLIENTE")
    private UnidadeFatCliente unidadeFatCliente;
    /**
     * The CSC values and urlBaseSefaz are stored as plain strings, and this class checks no
     * format.
     */
    private String codigoCSCContrib;
    private Date dataCadastro;
    /**
     * No uniqueness is declared on this link, so several options rows can point at the same
     * Empresa.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private String identificadorCSCContrib;
    private String urlBaseSefaz;
    /**
     * These are Short codes; null means unset.
     */
    private Short situacaoPedidosCad;
    private Short utilizarPreVenda;

    public NFCeOpcoes() {
    }
}
