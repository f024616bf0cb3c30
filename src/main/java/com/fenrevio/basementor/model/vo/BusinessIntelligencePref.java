/*
 * Saves a user's preference for running a BusinessIntelligence: description, chosen output format,
 * dadosUtilizados and fechoBI text, a type, a preferenciaPadrao value and electronic-signature
 * settings. The signer list is unidirectional, so this entity writes the join column on each
 * BusinessIntelligencePrefAss and deletes signers removed from the list. The BI, user, output
 * format and signature settings are lazy many-to-one references.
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
public class BusinessIntelligencePref implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ASSINATURA_ELETRONICABIPREF")
    private AssinaturaEletBIPrefBI assinaturaEletronicaBIPref;
    /**
     * Signers exist only through this list: adding one saves it with this preference, and clearing
     * the list deletes every signer row on flush.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_BUSINE_INTELL_PREF_ASSINA_BI")
    private List<BusinessIntelligencePrefAss> assinaturasBI = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BUSINESS_INTELLIGENCE")
    private BusinessIntelligence businessIntelligence;
    private String dadosUtilizados;
    private String fechoBI;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORMATO_SAIDA_SEL")
    private FormatoGeracaoBI formatoSaidaSel;
    private Short preferenciaPadrao;
    private Short tipo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;

    public BusinessIntelligencePref() {
    }
}
