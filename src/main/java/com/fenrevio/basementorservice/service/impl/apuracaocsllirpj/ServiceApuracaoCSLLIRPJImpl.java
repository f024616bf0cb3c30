/*
 * Spring service for a company's CSLL/IRPJ tax calculation records that adds three period queries
 * on top of the inherited generic entity operations. Each one forwards its arguments unchanged to
 * the DAO held by the base class, so matching, ordering and empty results are decided there.
 */
package com.fenrevio.basementorservice.service.impl.apuracaocsllirpj;

import com.fenrevio.basementor.model.vo.ApuracaoCSLLIRPJ;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoApuracaoCSLLIRPJImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceApuracaoCSLLIRPJImpl  extends ServiceGenericEntityImpl<ApuracaoCSLLIRPJ, Long, DaoApuracaoCSLLIRPJImpl> {

    @Autowired
    public ServiceApuracaoCSLLIRPJImpl(DaoApuracaoCSLLIRPJImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns a single record for the period and company, as the DAO gives it.
     */
    public ApuracaoCSLLIRPJ getApuracaoCSLLIRPJPorPeridoAndEmpresa(Date periodo, Empresa empresa) {
        return getGenericDao().getApuracaoCSLLIRPJPorPeridoAndEmpresa(periodo, empresa);
    }

    /**
     * Uses the same four filters as the list query below, so the latest calculation and all
     * earlier ones in the same year can be fetched on equal terms.
     */
    public ApuracaoCSLLIRPJ pesquisarUltimaApuracaoMesmoAnoPeloDataInicial(Date dataInicial, Empresa empresa, Short tipoApuracao, Short tipoRegime) {
        return getGenericDao().pesquisarUltimaApuracaoMesmoAnoPeloDataInicial(dataInicial, empresa, tipoApuracao, tipoRegime);
    }

    public List<ApuracaoCSLLIRPJ> pesquisarApuracoesAnterioresMesmoAnoPeloDataInicial(Date dataInicial, Empresa empresa, Short tipoApuracao, Short tipoRegime) {
        return getGenericDao().pesquisarApuracoesAnterioresMesmoAnoPeloDataInicial(dataInicial, empresa, tipoApuracao, tipoRegime);
    }
}
