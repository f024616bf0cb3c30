/*
 * Persists the pairing of an Empresa with a NaturezaOperacaoManifestoCte in table
 * NATUREZA_OPERACAO_EMP_MANIFESTO, through two lazy foreign keys.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
@Table(name = "NATUREZA_OPERACAO_EMP_MANIFESTO")
@Getter
@Setter
public class NaturezaOperacaoEmpresaManifesto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Owning side of NaturezaOperacaoManifestoCte.naturezaOperacaoEmpresaManifesto; a row placed
     * in that list without this field set is stored without the link.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZ_OPERACA_MANIFEST_CTE")
    private NaturezaOperacaoManifestoCte naturezaOperacaoManifestoCte;

    /**
     * No-argument constructor that JPA uses to build instances from loaded rows.
     */
    public NaturezaOperacaoEmpresaManifesto() {
    }
}
