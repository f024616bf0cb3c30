/*
 * Service for EmbalagemProducao that sets the items' back-references before saving and forwards
 * the barcode lookup and the date, cost-centre and company search to the DAO through
 * getGenericDao.
 */
package com.fenrevio.basementorservice.service.impl.embalagemproducao;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.EmbalagemProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoEmbalagemProducaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEmbalagemProducaoImpl extends ServiceGenericEntityImpl<EmbalagemProducao, Long, DaoEmbalagemProducaoImpl> {

    @Autowired
    public ServiceEmbalagemProducaoImpl(DaoEmbalagemProducaoImpl dao) {
        super(dao);
    }

    @Override
    public EmbalagemProducao beforeSave(EmbalagemProducao aux) {
        aux.getItemEmbalagemProducao().forEach(i -> i.setEmbalagemProducao(aux));
        return aux;
    }

    /**
     * Looks up one production packaging by its barcode within the given company.
     */
    public EmbalagemProducao getEmbalagemProducaoByCodigoBarras(String codigoBarras, Empresa empresa) {
        return getGenericDao().getEmbalagemProducaoByCodigoBarras(codigoBarras, empresa);
    }


    public List<EmbalagemProducao> pesquisarEmbalagemProduzidasPorDataCentroCustoEmpresa(
            Date data, CentroCusto centroCusto, Empresa empresa
    ) {
        return getGenericDao().pesquisarEmbalagemProduzidasPorDataCentroCustoEmpresa(
                data, centroCusto, empresa
        );
    }
}
