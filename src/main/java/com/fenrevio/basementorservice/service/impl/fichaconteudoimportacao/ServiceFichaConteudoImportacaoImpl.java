package com.fenrevio.basementorservice.service.impl.fichaconteudoimportacao;

import com.fenrevio.basementor.model.vo.FichaConteudoImportacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.impl.DaoFichaConteudoImportacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the import-content records (FCI).
 */
@Service
public class ServiceFichaConteudoImportacaoImpl extends ServiceGenericEntityImpl<FichaConteudoImportacao, Long, DaoFichaConteudoImportacaoImpl> {

    @Autowired
    public ServiceFichaConteudoImportacaoImpl(DaoFichaConteudoImportacaoImpl dao) {
        super(dao);
    }

    /**
     * The FCI data of the product in the latest record (keys COEFICIENTE_IMPORTACAO and CODIGO_FCI),
     * or null when there is none.
     */
    public Map findDadosProdutoFCI(Produto produto) {
        return getDao().findDadosProdutoFCI(produto);
    }
}
