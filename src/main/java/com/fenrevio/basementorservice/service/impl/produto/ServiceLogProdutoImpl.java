/*
 * Spring service for LogProduto records that keeps a history of product name changes. It reuses
 * the open log entry for a product, or closes it and opens a new one.
 */
package com.fenrevio.basementorservice.service.impl.produto;

import com.fenrevio.basementor.constants.enums.logproduto.EnumConstLogProduto;
import com.fenrevio.basementor.model.vo.LogProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.impl.DaoLogProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.TDate;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class ServiceLogProdutoImpl extends ServiceGenericEntityImpl<LogProduto, Long, DaoLogProdutoImpl> {

    public ServiceLogProdutoImpl(DaoLogProdutoImpl genericDao) {
        super(genericDao);
    }

    /**
     * A null result means no entry of this type is open for the product, which is how
     * avaliarCriarLog treats it.
     */
    public LogProduto getLogProdutoAberto(EnumConstLogProduto tipoLog, Produto produto) {
        return getDao().getLogProdutoAberto(tipoLog, produto);
    }

    /**
     * Avalia se o nome do produto foi alterado e, nesse caso, registra o nome anterior em log.
     */
    public void avaliarCriarLog(Produto old, Produto produto) {
        if ((old == null)
                || (produto == null)) {
            return;
        }

        // The comparison ignores case, so renaming "Mesa" to "MESA" logs nothing. A null new name
        // throws NullPointerException, while a null old name counts as a change.
        if (!produto.getNome().equalsIgnoreCase(old.getNome())) {
            LogProduto l = getLogProdutoAberto(EnumConstLogProduto.DESCRICAO_NOME_PRODUTO, produto);
            if (l != null) {
                // When more than one day separates the entry's start from today (say 2), the entry
                // is closed with today's end date and saved, and a new entry is started. At 0 or 1
                // day, the same entry is overwritten with the latest previous name.
                long dias = TDate.difBetweenDatesInDays(l.getDataIniUtilDesc(), TDate.dataSemHora(new Date()));
                if (dias > 1) {
                    l.setDataFimUtilDesc(new Date());
                    saveOrUpdate(l);
                    l = null;
                }
            }

            if (l == null) {
                l = new LogProduto();
            }
            l.setCodigo(EnumConstLogProduto.DESCRICAO_NOME_PRODUTO.getValue());
            l.setConteudoAnterior(old.getNome());
            l.setDataIniUtilDesc(new Date());
            l.setProduto(produto);
            saveOrUpdate(l);
        }
    }

}
