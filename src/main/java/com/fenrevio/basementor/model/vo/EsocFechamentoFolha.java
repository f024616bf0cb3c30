/*
 * JPA entity that lazily belongs to a GrupoEmpresa and owns three child lists. EsocS1010 and
 * EsocPreEvento rows link back through esocFechamentoFolha, while ESocS1020 rows link back through
 * esocFechamento. All three cascade every operation and remove orphans, so the children are saved
 * and deleted together with this record. It also records an apuração period date and two Short
 * values, tipoFolha and gerarInformacoesComplementares.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementor.model.interfaces.InterfaceVOEsocial;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
public class EsocFechamentoFolha implements InterfaceVO, InterfaceVOEsocial {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @OneToMany(mappedBy = "esocFechamentoFolha", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocS1010> esocS1010 = new ArrayList<>();
    /**
     * The mapping uses esocFechamento rather than esocFechamentoFolha, and it has to match the
     * field declared on ESocS1020.
     */
    @OneToMany(mappedBy = "esocFechamento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ESocS1020> esocS1020 = new ArrayList<>();
    /**
     * An explicit column name replaces the longer default that the field name would otherwise
     * produce.
     */
    @Column(name = "GERAR_INF_COMPLEMENTARES")
    private Short gerarInformacoesComplementares;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_EMPRESA")
    private GrupoEmpresa grupoEmpresa;
    private Date periodoApuracao;
    @OneToMany(mappedBy = "esocFechamentoFolha", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocPreEvento> preEventosEsocial = new ArrayList<>();
    private Short tipoFolha;
}
