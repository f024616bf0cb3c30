/*
 * Finds the NaturezaOperacaoEmpresaManifesto row that links a given manifest CT-e nature to a
 * company, although the repository itself is typed for NaturezaOperacaoManifestoCte.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NaturezaOperacaoEmpresaManifesto;
import com.fenrevio.basementor.model.vo.NaturezaOperacaoManifestoCte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoNaturezaOperacaoManifestoCteImpl extends DaoGenericEntityImpl<NaturezaOperacaoManifestoCte, Long> {

    @SuppressWarnings("unchecked")
    public NaturezaOperacaoEmpresaManifesto pesquisarNaturezaOperacaoEmpresa(
            NaturezaOperacaoManifestoCte naturezaOperacaoManifestoCte,
            Empresa empresa) {
        // Capping the query at one row keeps uniqueResult from failing when several link rows
        // exist for the same pair; when no row exists it returns null.
        return (NaturezaOperacaoEmpresaManifesto) query("SELECT n FROM NaturezaOperacaoEmpresaManifesto n WHERE n.naturezaOperacaoManifestoCte = :naturezaOperacaoManifestoCte AND n.empresa = :empresa")
                .setParameter("naturezaOperacaoManifestoCte", naturezaOperacaoManifestoCte)
                .setParameter("empresa", empresa)
                .setMaxResults(1)
                .uniqueResult();
    }
}
