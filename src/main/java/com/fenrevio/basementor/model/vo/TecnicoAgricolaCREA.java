/*
 * JPA entity for one CREA registration of a TecnicoAgricola in a UnidadeFederativa, with sync
 * dates, a delivery address and prescription limits. It sits between the technician, whose
 * tecnicoAgrCrea list it belongs to, and its ARTs, to which it cascades every operation.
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
public class TecnicoAgricolaCREA implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codSincronizacao;
    private String crea;
    private Date dataAtualizacao;
    private Date dataAtualizacaoSisTerc;
    private String enderecoEntregaEmb;
    /**
     * nrReceitasMes and obrigatorioEmissaoART are text fields, while qtdProdReceita is an Integer.
     */
    private String nrReceitasMes;
    private String obrigatorioEmissaoART;
    private Integer qtdProdReceita;
    /** The ARTs whose tecnicoAgricolaCrea is this CREA (ServiceTecnicoAgricolaImpl links them before the save). */
    /** No orphan removal: the WebReceita sync replaces the list with the saved ARTs (CliWebReceitaAgronomoImpl.enviarCREA). */
    @OneToMany(mappedBy = "tecnicoAgricolaCrea", cascade = CascadeType.ALL)
    private List<TecnicoAgricolaART> tecnicoAgrART = new ArrayList<>();
    /**
     * Owning side of TecnicoAgricola.tecnicoAgrCrea: a CREA added only to that list gets no
     * ID_TECNICO_AGRICOLA value unless this field is set too.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TECNICO_AGRICOLA")
    private TecnicoAgricola tecnicoAgricola;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF")
    private UnidadeFederativa uf;
    private Short ativo;
}
