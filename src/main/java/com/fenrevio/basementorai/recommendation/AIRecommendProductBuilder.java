package com.fenrevio.basementorai.recommendation;

import com.fasterxml.jackson.databind.JavaType;
import com.fenrevio.basementorai.recommendation.model.ItemSimilar;
import com.fenrevio.basementorclientwebservices.comum.ClienteHttp;
import com.fenrevio.basementorclientwebservices.comum.ClienteJson;
import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Client of the product-recommendation service: for a product it returns the products most often
 * bought together with it, each with a relevance factor (the service computes the item-to-item
 * similarity from the sales it was trained with).
 * <p>
 * The address of the service is the setting {@code ws.ai.recommend.url} (file
 * basementorclientwebservices.properties or a system property of the same name). There is no
 * public default: with no address the recommender is not configured and callers must not use it.
 */
@Getter
@Setter
public class AIRecommendProductBuilder {

    public static final String CHAVE_URL = "ws.ai.recommend.url";

    private static final AIRecommendProductBuilder INSTANCE = new AIRecommendProductBuilder();

    /** True when an address of the recommendation service is set. */
    private boolean configured;
    private String url;

    private AIRecommendProductBuilder() {
    }

    /**
     * The shared recommender, with its address read again from the settings on every call so a
     * changed system property takes effect without a restart.
     */
    public static AIRecommendProductBuilder getInstance() {
        synchronized (INSTANCE) {
            String u = ConfigWebServices.getUrl(CHAVE_URL, null);
            INSTANCE.url = u;
            INSTANCE.configured = u != null;
        }
        return INSTANCE;
    }

    /**
     * Asks the service for the products similar to the given one, at most {@code howMany}, most
     * relevant first: {@code GET <url>/recommendations/<idItem>?howMany=<n>} answering
     * {@code [{"idItem":..,"factor":..}]}. An unknown product yields an empty list.
     *
     * @throws IllegalStateException when the recommender is not configured
     * @throws UncheckedIOException when the service cannot be reached or answers with an error
     */
    public List<ItemSimilar> recommend(Long idItem, Integer howMany) {
        String u;
        boolean c;
        synchronized (this) {
            u = url;
            c = configured;
        }
        if (!c || u == null) {
            throw new IllegalStateException("Recommendation service not configured (" + CHAVE_URL + ")");
        }
        if (idItem == null) {
            return new ArrayList<>();
        }
        int n = howMany == null || howMany <= 0 ? 5 : howMany;
        JavaType tipo = ClienteJson.MAPPER.getTypeFactory().constructCollectionType(List.class, ItemSimilar.class);
        try {
            List<ItemSimilar> itens = new ClienteJson(new ClienteHttp(), "recommendation")
                    .get(u + "/recommendations/" + idItem + "?howMany=" + n, tipo);
            return itens == null ? new ArrayList<>() : itens;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
